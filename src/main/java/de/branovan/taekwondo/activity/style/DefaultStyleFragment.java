/*
 * Uses StyleFragment's behaviour unchanged, including its default adapter.
 */
package de.branovan.taekwondo.activity.style;

public final class DefaultStyleFragment extends StyleFragment {
}
