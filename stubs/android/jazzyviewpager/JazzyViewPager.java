// Stand-in for the JazzyViewPager widget copy (package jazzyviewpager) that the app embedded: a ViewPager with the TransitionEffect the splash uses.
package jazzyviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose page change can use a transition effect; Standard is the plain slide.
 */
public class JazzyViewPager extends ViewPager {

    /**
     * Only Standard exists and the stored effect changes nothing; JazzyViewPager offers animated
     * effects such as Tablet and CubeIn.
     */
    public enum TransitionEffect {
        Standard
    }

    private TransitionEffect mEffect = TransitionEffect.Standard;

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        mEffect = effect;
    }

    public TransitionEffect getTransitionEffect() {
        return mEffect;
    }
}
