// Stand-in for the AndroidX Fragment: a part of a screen, whose view its FragmentManager makes.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    Activity activity;
    private Bundle arguments;

    public Fragment() {
    }

    /** Makes the named Fragment subclass through its public no-argument constructor, with the arguments. */
    public static Fragment instantiate(Context context, String className, Bundle args) {
        try {
            Class<?> type = Class.forName(className, true, context.getClassLoader());
            Fragment fragment = (Fragment) type.getConstructor().newInstance();
            if (args != null) {
                args.setClassLoader(type.getClassLoader());
                fragment.setArguments(args);
            }
            return fragment;
        } catch (ReflectiveOperationException | ClassCastException e) {
            // A class that cannot be made gives IllegalStateException here, unlike AndroidX, which
            // throws Fragment.InstantiationException.
            throw new IllegalStateException("cannot instantiate fragment " + className, e);
        }
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    /** The activity this fragment is attached to, or null before that. */
    public final Activity getActivity() {
        return activity;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
