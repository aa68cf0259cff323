/*
 * An IService subclass with no members of its own; it only inherits the endpoint constants.
 */
package com.torridex.prj_erke.service;

public class ImageService extends IService{

}
