package de.branovan.taekwondo;

/**
 * An item with a display text and an index.
 */
public interface Labeled {

	String getText();

	int getIndex();
}
