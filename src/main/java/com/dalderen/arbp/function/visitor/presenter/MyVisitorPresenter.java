/*
 * Loads the visitors of the account held by UserBean, keeps a sorted copy, and serves search and
 * delete against it for the visitor screen. getVisitorList asks MyVisitorModel for the list,
 * rebuilds each entry with a sort letter, sorts with PinyinComparator and stores the result in
 * dataList. searchMyVisitor filters that cached list locally without a request, so it only shows
 * results after a load has succeeded. deleteVisitor removes matching entries from the cache once
 * the server confirms.
 */
package com.dalderen.arbp.function.visitor.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dalderen.arbp.base.BaseModel;
import com.dalderen.arbp.base.OnBaseModelListener;
import com.dalderen.arbp.function.visitor.bean.VisitorListBean;
import com.dalderen.arbp.function.visitor.contract.VisitorContract;
import com.dalderen.arbp.function.visitor.model.MyVisitorModel;
import com.dalderen.arbp.utils.other.CharacterParser;
import com.dalderen.arbp.utils.other.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyVisitorPresenter implements VisitorContract.MVisitorPresenter {
    private Context mContext;
    private VisitorContract.MVisitorView mView;
    private VisitorContract.MVisitorModel mModel;
    /**
     * Holds the last successfully loaded and sorted list, empty until then. Searches filter this
     * list without a new request, and it is only set after a successful load.
     */
    private List<VisitorListBean> dataList = new ArrayList<>();
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    public MyVisitorPresenter(Context mContext, VisitorContract.MVisitorView mView) {
        this.mContext = mContext;
        this.mView = mView;
        // getModel returns a new MyVisitorModel, which is why the cast to MVisitorModel holds.
        this.mModel = (VisitorContract.MVisitorModel) getModel();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
    }

    @Override
    public void start() {

    }

    @Override
    public void getVisitorList() {
        mModel.getVisitorList(new OnBaseModelListener<List<VisitorListBean>, String>() {
            @Override
            public void onSuccess(List<VisitorListBean> visitorListBeen) {
                // The copies carry their sort letters before pinyinComparator orders them. The
                // view receives the same list that later searches filter. An empty body gives no
                // list, that is no visitors.
                dataList = getLetter(visitorListBeen == null ? new ArrayList<>() : visitorListBeen);
                Collections.sort(dataList, pinyinComparator);
                mView.onGetVisitorListSuccess(dataList);
            }

            @Override
            public void onFaild(String s) {
                mView.onGetVisitorListFaild(s);
            }
        });
    }

    @Override
    public void searchMyVisitor(String key) {
        List<VisitorListBean> filterDataList = new ArrayList<>();
        // An empty or null key restores the whole cached list instead of filtering.
        if (TextUtils.isEmpty(key)) {
            mView.onGetVisitorListSuccess(dataList);
        } else {
            filterDataList.clear();
            // Iterating dataList in order keeps the sorted order in the filtered result.
            for (VisitorListBean sortModel : dataList) {
                String name = sortModel.getName();
                // A visitor matches if the key appears anywhere in the name, ignoring case, or if
                // the getSelling string of the name starts with it. For key "ab", a name "Cab"
                // matches by the first test, since "CAB" contains "AB".
                if (name.toUpperCase().contains(key.toUpperCase()) ||
                        characterParser.getSelling(name).toUpperCase().startsWith(key.toUpperCase())) {
                    filterDataList.add(sortModel);
                }
            }
            mView.onGetVisitorListSuccess(filterDataList);
        }
    }

    @Override
    public void deleteVisitor(int position, final String id) {
        mModel.deleteVisitor(position, id, new OnBaseModelListener<Integer, String>() {
            @Override
            public void onSuccess(Integer position) {
                // Walking from the end means remove(i) shifts only entries already checked,
                // whereas a forward walk would skip the entry after each removal. Every entry with
                // the same visitorId is dropped, so later searches no longer show it.
                for (int i = dataList.size() - 1; i >= 0; i--) if (id.equals(dataList.get(i).getVisitorId())) dataList.remove(i);
                mView.onDeleteVisitorSuccess(position);
            }

            @Override
            public void onFaild(String s) {
                mView.onDeleteVisitorFaild(s);
            }
        });
    }

    @Override
    public BaseModel getModel() {
        return new MyVisitorModel();
    }

    //设置A-Z拼音
    private List<VisitorListBean> getLetter(List<VisitorListBean> data) {
        // Builds new beans that copy only the name, phone, company and visitorId, plus a sort letter. The
        // input list and its beans are not modified.
        List<VisitorListBean> mSortList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            VisitorListBean sortModel = new VisitorListBean();
            sortModel.setName(data.get(i).getName());
            sortModel.setPhone(data.get(i).getPhone());
            sortModel.setVisitorId(data.get(i).getVisitorId());
            sortModel.setCompany(data.get(i).getCompany());
            // Only the first character of the getSelling string is kept. A string starting with
            // "z" gives "Z", while one starting with a digit or symbol fails the A-Z test and gets
            // "#".
            String sortString = characterParser.getSelling(data.get(i).getName()).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }
}
