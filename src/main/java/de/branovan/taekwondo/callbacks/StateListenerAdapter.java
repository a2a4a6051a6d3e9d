package de.branovan.taekwondo.callbacks;

import com.b.a.a_2;
import com.b.a.b_2;

/**
 * Empty callbacks, so subclasses override only the ones they need.
 */
public abstract class StateListenerAdapter implements a_2 {
    @Override
    public void c(b_2 data) {

    }

    @Override
    public void a(b_2 data) {

    }
}
