// Stand-in for recyclerview-animators 2.x (jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter):
// hands every call on to the wrapped adapter (see AnimationAdapter).
package jp.wasabeef.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;

public class AlphaInAnimationAdapter extends AnimationAdapter {

    public AlphaInAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }
}
