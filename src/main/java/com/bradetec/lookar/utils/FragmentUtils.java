package com.bradetec.lookar.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bradetec.lookar.R;

public class FragmentUtils {
    /**
     * 跳转到下一个Fragment
     *
     * @param fragmentActivity Activity
     * @param toClassName      将要跳转的Fragment类名，全构成形式为包名+类名
     * @param fragmentTag      处于活动栈中的Fragment的Tag
     * @return 正在被覆盖的Fragment
     */
    public static Fragment moveTo(
            FragmentActivity fragmentActivity, String toClassName, String fragmentTag) {
        return moveTo(fragmentActivity, toClassName, null, fragmentTag);
    }

    /**
     * 跳转到下一个Fragment
     *
     * @param fragmentActivity Activity
     * @param toClassName      将要跳转的Fragment类名，全构成形式为包名 + 类名
     * @param args             为toClassName中fragmentClass的arguments赋值的Bundle对象，
     * @param fragmentTag      处于活动栈中的Fragment的Tag
     * @return 正在被覆盖的Fragment进行处理
     */
    public static Fragment moveTo(
            FragmentActivity fragmentActivity, String toClassName, Bundle args, String fragmentTag) {
        return moveTo(fragmentActivity, toClassName, args, fragmentTag, true);
    }

    /**
     * 跳转到下一个Fragment
     *
     * @param fragmentActivity Activity
     * @param fragmentClass    将要跳转的Fragment包名加类名
     * @param fragmentTag      处于活动栈中的Fragment的Tag
     * @param addToBackStack   是否添加到活动栈中
     * @return 正在被覆盖的Fragment进行处理
     */
    public static Fragment moveTo(
            FragmentActivity fragmentActivity, String fragmentClass, String fragmentTag, boolean addToBackStack) {
        return moveTo(fragmentActivity, fragmentClass, null, fragmentTag, addToBackStack);
    }

    /**
     * 跳转到下一个Fragment
     *
     * @param fragmentActivity Activity
     * @param toClassName      将要跳转的Fragment包名加类名
     * @param args             为toClassName中fragmentClass的arguments赋值的Bundle对象，
     * @param fragmentTag      处于活动栈中的Fragment的Tag
     * @param addToBackStack   是否添加到活动栈中
     * @return 正在被覆盖的Fragment进行处理
     */
    public static Fragment moveTo(
            FragmentActivity fragmentActivity, String toClassName, Bundle args, String fragmentTag,
            boolean addToBackStack) {
        Fragment nextFragment = fragmentActivity.getSupportFragmentManager().
                findFragmentByTag(fragmentTag);
        if (nextFragment == null) {
            nextFragment = fragmentActivity.getSupportFragmentManager().
                    findFragmentById(R.id.content);
        }
        if (nextFragment == null || !nextFragment.getClass().getName().equals(toClassName)) {
            nextFragment = Fragment.instantiate(
                    fragmentActivity, toClassName, args);
        }
        switchFragment(fragmentActivity, nextFragment, fragmentTag, R.id.content, addToBackStack);
        return nextFragment;
    }

    /**
     * 将子Fragment添加到FragmentActivity中Fragment的活动栈中
     *
     * @param fragmentActivity  Activity
     * @param nextFragment      将要跳转的Fragment
     * @param nextFragmentTag   活动栈中Fragment的Tag
     * @param containerViewId   R.layout中控件的Id
     * @param addToBackStack 是否添加到活动栈中
     */
    public static void switchFragment(FragmentActivity fragmentActivity, Fragment nextFragment,
                                      String nextFragmentTag, int containerViewId, boolean addToBackStack) {
        //使用Fragment管理器
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        //开启事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //Fragmnet 切换动画
        transaction.setCustomAnimations(R.anim.push_in_right_to_left, R.anim.push_out_right_to_left,
                R.anim.push_in_left_to_right, R.anim.push_out_left_to_right);
        transaction.replace(containerViewId, nextFragment, nextFragmentTag);
        //是否添加到Fragment的活动栈中
        if (addToBackStack) {
            //添加到栈中保存
            transaction.addToBackStack(nextFragmentTag);
        }
        //提交事务
        transaction.commit();
    }
}
