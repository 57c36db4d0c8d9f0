/*
 * MVP contract between the node list fragment and its presenter: the presenter loads pages for a
 * parent node and reports back through showNodes or showError.
 */
package hik.business.bbg.orgtree.main.b;

import hik.business.bbg.orgtree.main.OrgTreeDataLoader;
import hik.business.bbg.orgtree.main.a.OrgNode;

import java.util.List;

public interface OrgTreeContract {

    interface View {

        void showNodes(List<OrgNode> nodes, boolean hasMore);

        void showError(String message);
    }

    interface Presenter {

        void attachView(View view);

        void setDataLoader(OrgTreeDataLoader dataLoader);

        void detach();

        void loadNodes(OrgNode node, int pageNo, int pageSize);
    }
}
