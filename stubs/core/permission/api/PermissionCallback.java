// Stand-in for the runtime-permission library behind core.permission.api (not served by any registry).
package core.permission.api;

import java.util.List;

/** Receives the answer of a PermissionRequest. */
public interface PermissionCallback {
    /** all: every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: the system will not ask the user again. */
    void onDenied(List<String> permissions, boolean never);
}
