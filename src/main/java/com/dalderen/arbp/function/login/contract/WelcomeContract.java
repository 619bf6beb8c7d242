/*
 * Ties together the welcome screen's model, view and presenter; only the model and presenter
 * declare work, the model refreshing user data for an account id.
 */
package com.dalderen.arbp.function.login.contract;

import android.support.annotation.NonNull;

import com.dalderen.arbp.base.BaseModel;
import com.dalderen.arbp.base.BasePresenter;
import com.dalderen.arbp.base.BaseView;
import com.dalderen.arbp.base.OnBaseModelListener;

import org.json.JSONObject;

/**
 * Description :登录契约类
 */

public interface WelcomeContract {

    interface MModel extends BaseModel {
        /**
         * 刷新用户数据
         *
         * @param accountId
         * @param listener
         */
        void getRefreshUserData(String accountId, @NonNull OnBaseModelListener<JSONObject, String> listener);
    }

    interface MView extends BaseView {
    }

    /**
     * The presenter adds a single boolean query, isLanding, to BasePresenter.
     */
    interface MPresenter extends BasePresenter {
        boolean isLanding();
    }
}
