package com.ad.dummywrapper;

public final class R {

}
