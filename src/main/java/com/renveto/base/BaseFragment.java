/*
 * Fragment base that sends each lifecycle callback to logLife, whose body is empty, so nothing is
 * written. Each override calls its superclass, and onActivityCreated calls it after logging.
 * setUserVisibleHint uses hasStarted so that an "end" is logged only after a matching "start".
 */
package com.renveto.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import x.jseven.base.XBaseFragment;

public class BaseFragment extends XBaseFragment {

    /**
     * True between a visible hint and the next invisible one, so an invisible hint arriving before
     * any visible hint does not count as an end.
     */
    private boolean hasStarted = false;
    //生命周期日志，当前不输出
    private void logLife(String str){
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        logLife("关联");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logLife("创建对象");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        logLife("渲染布局");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        logLife("【onActivityCreated()】"+"--Activity中的onCreate方法执行完之后调用");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        logLife("onStart()--启动");
    }

    @Override
    public void onResume() {
        super.onResume();
        logLife("onResume()--进入前台");
    }

    @Override
    public void onPause() {
        super.onPause();
        logLife("onPause()--仍然可见部分");
    }

    @Override
    public void onStop() {
        super.onStop();
        logLife("onStop()--不可见,进入后台");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logLife("移除布局");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logLife("销毁对象");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        logLife("解除关联");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            hasStarted=true;
            logLife("【setUserVisibleHint】"+"开始界面");
        }else if (hasStarted){
            hasStarted=false;
            logLife("【setUserVisibleHint】"+"结束界面");

        }
    }
}
