/*
 * Maps PayType ordinals to switch case numbers, ALIBABA_PAY to 1 and WECHAT_PAY to 2; every other
 * ordinal stays 0 and matches no case.
 */
package com.fennefen.base.ui.accountcenter;

import com.fennefen.core.service.PayType;

// Ordinal-to-case table for switches over PayChannel.
public final class PayChannelSwitchMap {
   public static final int[] $SwitchMap$com$fennefen$core$service$PayChannel = new int[PayType.values().length];

   static {
      $SwitchMap$com$fennefen$core$service$PayChannel[PayType.ALIBABA_PAY.ordinal()] = 1;
      $SwitchMap$com$fennefen$core$service$PayChannel[PayType.WECHAT_PAY.ordinal()] = 2;
   }
}
