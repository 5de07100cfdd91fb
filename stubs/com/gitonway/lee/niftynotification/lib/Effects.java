// Stand-in for com.gitonway.lee.niftynotification.lib.Effects (niftynotification banner effects), written from this app's calls only.
package com.gitonway.lee.niftynotification.lib;

public enum Effects {
    standard
}
