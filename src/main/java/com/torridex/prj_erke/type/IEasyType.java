/*
 * Marker interface with no members; implementers gain no methods from it.
 */
package com.torridex.prj_erke.type;

public interface IEasyType {

}
