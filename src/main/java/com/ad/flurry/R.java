package com.ad.flurry;

public final class R {

}
