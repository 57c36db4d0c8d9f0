/*
 * Keeps one process-wide stack of fragments with the newest at index 0. push inserts at the front,
 * and peek returns the front item, or null when the stack is empty. remove drops one given
 * instance by identity. isSameFragmentType checks whether the top fragment's class name matches
 * the argument's class name.
 */
package hik.bussiness.bbg.tlnphone.eventcenter2;

import android.annotation.SuppressLint;

import androidx.fragment.app.Fragment;

import hik.bussiness.bbg.tlnphone.utils.TimeUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.util.ArrayList;

public class FragmentStack {


    /**
     * 获得单例
     */
    public static synchronized FragmentStack getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 单例帮助类
     */
    private static class SingletonHolder {
        private static FragmentStack instance = new FragmentStack();
    }

    private FragmentStack(){}

    private ArrayList<Fragment> fragments = new ArrayList<>();

    @SuppressLint("LongLogTag")
    public  void push(Fragment fragment){
        fragments.add(0,fragment);
        Logger.d("hik.bussiness.bbg.tlnphone.eventcenter>>>>>>>>>>",fragments.toString());
    }

    @SuppressLint("LongLogTag")
    public  Fragment peek(){
        if (fragments.size() > 0){
            return fragments.get(0);
        }
        Logger.d("hik.bussiness.bbg.tlnphone.eventcenter>>>>>>>>>>",fragments.toString());
        return null;
    }

    /**
     * Matching uses ==, and the loop keeps the last match, so if one instance was pushed twice its
     * deepest copy is removed. For example, with [A, B, A], removing A drops index 2.
     */
    public void remove(Fragment fragment){
        int current = -1;
        for (int i=0;i<fragments.size();i++){
            if (fragment == fragments.get(i)){
                current = i;
            }
        }
        if (current >= 0){
            fragments.remove(current);
        }
    }

    /**
     * Returns false on an empty stack. When the stack is not empty, a null argument throws.
     */
    public boolean isSameFragmentType(Fragment fragment){
        if (peek() != null){
            return TimeUtils.isSameString(peek().getClass().getName(), fragment.getClass().getName());
        }
        return false;
    }


}
