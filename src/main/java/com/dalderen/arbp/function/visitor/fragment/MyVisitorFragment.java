/*
 * Shows the user's visitor list with a search box and per-row delete, acting as the MVisitorView
 * for MyVisitorPresenter. createView builds the presenter, wires the list and search box, opens a
 * progress dialog and requests the list. Each success or failure callback cancels that dialog.
 * Every search-box edit goes to the presenter, each list result replaces mList wholesale, and
 * deletes remove one row by position. refreData lets the owner reload the list.
 */
package com.dalderen.arbp.function.visitor.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseFragment;
import com.dalderen.arbp.base.BasePresenter;
import com.dalderen.arbp.base.BaseView;
import com.dalderen.arbp.function.visitor.adapter.MyVisitorAdapter;
import com.dalderen.arbp.function.visitor.bean.VisitorListBean;
import com.dalderen.arbp.function.visitor.contract.VisitorContract;
import com.dalderen.arbp.function.visitor.presenter.MyVisitorPresenter;
import com.dalderen.arbp.utils.other.MyProgressDialog;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.dalderen.arbp.widgets.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的访客
 */

public class MyVisitorFragment extends BaseFragment implements VisitorContract.MVisitorView, MyVisitorAdapter.OnDeleteVisitorListener {

    private VisitorContract.MVisitorPresenter mPresenter;
    private MyVisitorAdapter mAdapter;
    /**
     * Shared by the load and delete flows; detele replaces it with a new dialog, and the next
     * callback cancels whichever is current.
     */
    private ProgressDialog progressDialog;
    private ListView listView;
    private List<VisitorListBean> mList;
    private ClearEditText mClearEditText;

    @Override
    public int setRootViewId() {
        return R.layout.fragment_my_visitor;
    }

    @Override
    protected void createView(View rootView) {
        // The presenter is made before initView because the search watcher calls it.
        mPresenter = (VisitorContract.MVisitorPresenter) getPresenter(this, getActivity());
        initView(rootView);
        progressDialog = MyProgressDialog.getNetDialog(getActivity(), "请稍等...", "请求网络中...");
        mPresenter.getVisitorList();
    }

    private void initView(View rootView) {
        mList = new ArrayList<VisitorListBean>();
        listView = (ListView) rootView.findViewById(R.id.listView);
        mAdapter = new MyVisitorAdapter(getActivity(), mList);
        mAdapter.setOnDeleteVisitorListener(this);
        listView.setAdapter(mAdapter);

        mClearEditText = (ClearEditText) rootView.findViewById(R.id.edt_search);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, clearing included, so an empty string is also sent to the
                // presenter.
                mPresenter.searchMyVisitor(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onGetVisitorListSuccess(List<VisitorListBean> list) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Cleared and refilled in place because the adapter holds this same list object.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetVisitorListFaild(String msg) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        ToastUtils.showToastShort(getActivity(), msg);
    }

    @Override
    public void onDeleteVisitorSuccess(int position) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Removes by the position onDeleteVisitorSuccess receives; the adapter then redraws from
        // mList.
        mList.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteVisitorFaild(String msg) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        ToastUtils.showToastShort(getActivity(), msg);
    }

    @Override
    public BasePresenter getPresenter(BaseView view, Activity activity) {
        return new MyVisitorPresenter(activity, (VisitorContract.MVisitorView) view);
    }

    @Override
    public void detele(int position) {
        progressDialog = MyProgressDialog.getNetDialog(getActivity(), "请稍等...", "删除数据中...");
        // The visitor id is read from mList at the adapter's position before the request is sent.
        mPresenter.deleteVisitor(position, mList.get(position).getVisitorId());
    }

    /**
     * 刷新数据
     */
    public void refreData(){
        // Reloads without opening a progress dialog, unlike createView.
        mPresenter.getVisitorList();
    }
}
