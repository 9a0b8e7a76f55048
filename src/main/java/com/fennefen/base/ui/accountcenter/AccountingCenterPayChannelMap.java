/*
 * Holds two lookup tables, indexed by PayType ordinal, that turn a pay type into a switch case
 * number: ALIBABA_PAY gives 1 and WECHAT_PAY gives 2.
 */
package com.fennefen.base.ui.accountcenter;

import com.fennefen.core.service.PayType;

// Ordinal-to-case tables for switches over PayChannel.
public final class AccountingCenterPayChannelMap {
   public static final int[] $SwitchMap$com$fennefen$core$service$PayChannel = new int[PayType.values().length];
   public static final int[] $SwitchMap$com$fennefen$core$service$PayChannel$;

   static {
      // Every other PayType ordinal keeps the array default of 0, which matches no numbered case,
      // so a switch over it falls through to its default branch.
      $SwitchMap$com$fennefen$core$service$PayChannel[PayType.ALIBABA_PAY.ordinal()] = 1;
      $SwitchMap$com$fennefen$core$service$PayChannel[PayType.WECHAT_PAY.ordinal()] = 2;
      $SwitchMap$com$fennefen$core$service$PayChannel$ = new int[PayType.values().length];
      $SwitchMap$com$fennefen$core$service$PayChannel$[PayType.ALIBABA_PAY.ordinal()] = 1;
      $SwitchMap$com$fennefen$core$service$PayChannel$[PayType.WECHAT_PAY.ordinal()] = 2;
   }
}
