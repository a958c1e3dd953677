// Stand-in for recyclerview-animators 2.x (jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter):
// hands every call on to the wrapped adapter (see AnimationAdapter).
package jp.wasabeef.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;

public class SlideInBottomAnimationAdapter extends AnimationAdapter {

    public SlideInBottomAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }
}
