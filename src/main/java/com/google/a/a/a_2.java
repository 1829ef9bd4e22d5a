/*
 * An empty interface with no members, used as an array element type by d_2.
 */
package com.google.a.a;

public interface a_2 {}
