// Stand-in for the GPU image-filter library's filter group: its filters applied one after another.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FilterGroup extends PassThroughFilter {
    private final List<PassThroughFilter> filters = new ArrayList<>();

    public void addFilter(PassThroughFilter filter) {
        filters.add(filter);
    }

    @Override
    public void apply(int[] argb) {
        for (PassThroughFilter f : filters) {
            f.apply(argb);
        }
    }
}
