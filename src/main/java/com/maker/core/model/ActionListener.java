package com.maker.core.model;

/**
 * The listener MyApplication holds for the current editing session.
 */
public interface ActionListener {
}
