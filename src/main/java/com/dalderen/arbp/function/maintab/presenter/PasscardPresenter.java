/*
 * Supplies a fresh PasscardModel on each getModel call. The constructor keeps neither argument,
 * and start does nothing.
 */
package com.dalderen.arbp.function.maintab.presenter;

import android.app.Activity;

import com.dalderen.arbp.base.BaseModel;
import com.dalderen.arbp.base.BaseView;
import com.dalderen.arbp.function.maintab.contract.TabContract;
import com.dalderen.arbp.function.maintab.model.PasscardModel;

/**
 * 通行证
 */
public class PasscardPresenter implements TabContract.MPassCardCodePresenter {

    public PasscardPresenter(BaseView view, Activity activity) {
    }

    @Override
    public void start() {
    }

    @Override
    public BaseModel getModel() {
        return new PasscardModel();
    }
}
