package com.mirorix.ssdconfigsparser;

public final class R {
}
