/*
 * Pass-card code model with no members of its own.
 */
package com.dalderen.arbp.function.maintab.model;

import com.dalderen.arbp.function.maintab.contract.TabContract;

public class PasscardModel implements TabContract.MPassCardCodeModel {
}
