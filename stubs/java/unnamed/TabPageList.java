// Stand-in for the tab strip library's page list: the pages in tab order, and the context that makes their fragments.
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class TabPageList extends ArrayList<TabPage> {
    private final transient Context context;

    public TabPageList(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
