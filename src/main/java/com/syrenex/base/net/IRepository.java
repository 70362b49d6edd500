/*
 * Empty interface with no members for implementers to provide.
 */
package com.syrenex.base.net;

public interface IRepository {

}
