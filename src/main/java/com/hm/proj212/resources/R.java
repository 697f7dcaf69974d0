package com.hm.proj212.resources;

public final class R {
	
	
	
	public static final class xml {
		public static final int filepaths=0x7f050000;
	}

}
