package com.ad.internet;

public final class R {
}
