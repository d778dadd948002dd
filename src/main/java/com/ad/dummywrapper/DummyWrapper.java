/*
 * Empty subclass that inherits all its behaviour from Wrapper unchanged.
 */
package com.ad.dummywrapper;

import com.ad.wrapper.Wrapper;

public class DummyWrapper extends Wrapper {
}
