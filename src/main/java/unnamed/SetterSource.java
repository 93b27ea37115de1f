package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KMutableProperty;
import kotlin.reflect.KProperty0;

public interface SetterSource extends KMutableProperty, KProperty0 {

    SetterSource.Setter getSetter();

    /**
     * A Setter is also a one-argument function returning Unit, so it can be passed wherever a
     * Function1 is expected.
     */
    public interface Setter<R> extends KMutableProperty.Setter<R>, Function1<R, Unit> {
    }
}
