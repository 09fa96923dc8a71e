package com.qihoo.jia.entity;

public interface Push$Type {
        /**
         * Implicitly public static final; as a constant it is inlined, so callers must be
         * recompiled.
         */
        int TYPE_CMDRST = 4;
    }
