/*
 * Wraps a view model so continueVoiceSequence can be passed as a (Long) -> Boolean function.
 */
package com.example.ui

/** Ссылка на [BloomViewModel.continueVoiceSequence]. */
internal class ContinueVoiceSequenceRef(private val receiver: BloomViewModel) :
    Function1<Long, Boolean> {
    override fun invoke(seq: Long): Boolean = receiver.continueVoiceSequence(seq)
}
