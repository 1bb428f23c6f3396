/*
 * Callbacks RealPresenter uses to drive the submission screen: loading toggles, error text, and
 * one delivery method per successful request type.
 */
package com.zenrotor.user.real.add;

import com.zenrotor.user.mine.MineResult;

public interface RealView {

    void showLoading();

    void hideLoading();

    void onRealData(RealResult productFilterResult);

    void showErrTip(String text);

    void onMemberRealNameData(MemberRealNameResult realResult);

    void onMineResult(MineResult mineResult);
    }
