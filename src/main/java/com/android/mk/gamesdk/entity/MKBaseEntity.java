/*
 * Empty Serializable base that gives the entity classes a shared type and serialization support.
 */
package com.android.mk.gamesdk.entity;

import java.io.Serializable;

public class MKBaseEntity implements Serializable {
	private static final long serialVersionUID = -7991302046674028435L;

}
