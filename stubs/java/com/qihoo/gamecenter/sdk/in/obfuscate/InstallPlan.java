/*
 * Stand-in for the pay SDK shell's install plan: the plug-ins one install brings.
 */
package com.qihoo.gamecenter.sdk.in.obfuscate;

import java.util.ArrayList;
import java.util.List;

final class InstallPlan {
    final List<String> plugins = new ArrayList<String>();
}
