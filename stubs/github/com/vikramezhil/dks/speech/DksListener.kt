// Stands in for the Dks speech library (not served): what Dks reports to its user.
package github.com.vikramezhil.dks.speech

interface DksListener {
    fun onDksLiveSpeechResult(liveSpeechResult: String)
    fun onDksFinalSpeechResult(speechResult: String)
    /** The loudness of the speech heard, in dB. */
    fun onDksLiveSpeechFrequency(frequency: Float)
    fun onDksLanguagesAvailable(defaultLanguage: String?, supportedLanguages: ArrayList<String>?)
    fun onDksSpeechError(errMsg: String)
}
