// Stand-in for the styled-dialog library's click callback.
package unnamed;

public interface DialogClickListener {
    void onClick();
}
