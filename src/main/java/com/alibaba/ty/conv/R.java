package com.alibaba.ty.conv;

public final class R {
    private R(){}

    public static final class string {
        public static final int app_name = 2131951805 ;
        private string(){}
    }
}
