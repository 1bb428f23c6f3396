/*
 * Forwards showLoading and hideLoading to the host activity when it is a BaseActivity, so a
 * fragment shares its host's single dialog. With no such host, or while detached, both calls do
 * nothing.
 */
package com.zenrotor.user.base;

import androidx.fragment.app.Fragment;
import com.zenrotor.user.util.ToastUtils;

/**
 * 所有Fragment的基类：加载框交给所在页面
 */
public class BaseFragment extends Fragment {

    public void showLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    /** 错误提示 */
    public void showErrTip(String err) {
        ToastUtils.showToast(getContext(), err);
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }
}
