package unnamed;

public interface SetterSource extends SetterCapable, ValueProvider {

    SetterSource.Setter getSetter();

    /**
     * A Setter is also a one-argument function returning UnitValue, so it can be passed wherever a
     * Function1 is expected.
     */
    public interface Setter<R> extends SetterBase<R>, Function1<R, UnitValue> {
    }
}
