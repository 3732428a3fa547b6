/*
 * Adds nothing, so getName() reports this class's own simple name.
 */
package com.dalsaren.clashot.utils.flurry;

public class SenderServiceFlurryEvent extends BaseFlurryEvent {

}
