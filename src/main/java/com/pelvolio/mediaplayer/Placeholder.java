package com.pelvolio.mediaplayer;

/**
 * The placeholder
 */
class Placeholder { }
