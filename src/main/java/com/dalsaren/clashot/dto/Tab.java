package com.dalsaren.clashot.dto;

/** The bottom bar's tabs of the older versions, as custom/ActivityButtons names them. */
public enum Tab { REPORTS, FEED, CAMERA, PROFILE, OPTIONS }
