// Stand-in for the androidx accessibility node provider compat: the caller supplies the virtual nodes.
package provider;

import android.os.Bundle;

import app.accessibility.NodeInfo;

public abstract class NodeProvider {

    public abstract NodeInfo createNodeInfo(int virtualViewId);

    public abstract boolean performNodeAction(int virtualViewId, int action, Bundle arguments);

    public abstract NodeInfo findFocusedNode(int focus);
}
