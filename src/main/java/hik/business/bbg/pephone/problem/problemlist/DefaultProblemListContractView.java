/*
 * Implements ProblemListContract.View with empty bodies: every wait, list and count callback does
 * nothing, and getContext returns null, so any caller reaching it gets no UI effect and must
 * accept a null context.
 */
package hik.business.bbg.pephone.problem.problemlist;

import android.content.Context;

import hik.business.bbg.pephone.bean.Problem;
import hik.business.bbg.pephone.bean.ProblemNumbers;

import java.util.List;

class DefaultProblemListContractView implements ProblemListContract.View {

    @Override
    public void hideWait() {

    }

    @Override
    public void showWait(String msg) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onGetProblemList(List<Problem> problemList, boolean hasMore) {

    }

    @Override
    public void onGetProblemListFail(String error) {

    }

    @Override
    public void onGetProblemNumbers(ProblemNumbers problemNumbers) {

    }

    @Override
    public void onGetProblemNumbersFail(String error) {

    }
}
