package com.BeldaTro;

	// addr search 완료된 결과값 알림
	interface Callback_Set_Addr
	{
		/**
		 * Receives the address text when an address search finishes.
		 */
		void SetAddr(String strAddr);
	}
