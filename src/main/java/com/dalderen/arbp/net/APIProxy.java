/*
 * Builds form parameter maps. A map holds either the single "data" field with a JSON string, or
 * pairs taken from a flat key, value list.
 */
package com.dalderen.arbp.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数
 */
public class APIProxy {

    /** JSON参数放在这一个表单字段里 */
    public static final String DATA = "data";

    public static Map<String, String> getParams(String json) {
        Map<String, String> params = new HashMap<>();
        params.put(DATA, json);
        return params;
    }

    /**
     * 按 键,值,键,值... 组成表单参数
     */
    public static Map<String, String> paramsToMap(String... keyValuePairs) {
        Map<String, String> params = new HashMap<>();
        // The i + 1 < length test drops a trailing key that has no value: ("a","1","b") gives
        // {a=1}. A null value becomes "", and a repeated key keeps its last value.
        for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
            params.put(keyValuePairs[i], keyValuePairs[i + 1] == null ? "" : keyValuePairs[i + 1]);
        }
        return params;
    }
}
