/*
 * Abstract host that subclasses implement to find views by id and report readiness. Fragment
 * creation defaults to instantiating a fragment by class name with the given arguments.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class FragmentHost {

    public abstract View findViewById(int id);

    public abstract boolean isHostReady();

    @Deprecated
    public Fragment instantiateFragment(
            Context context, String className, Bundle arguments) {
        return Fragment.instantiate(context, className, arguments);
    }
}
