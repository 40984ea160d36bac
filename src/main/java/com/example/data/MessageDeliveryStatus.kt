/*
 * Delivery states of a message, each with a Russian label.
 */
package com.example.data

enum class MessageDeliveryStatus(val labelRu: String) {
    SENDING("Отправляется"),
    SENT("Отправлено"),
    DELIVERED("Доставлено"),
    READ("Прочитано"),
    FAILED("Ошибка отправки");

    companion object {
        /**
         * Matching ignores case, so "delivered" gives DELIVERED; an unknown string gives READ if
         * outgoing, otherwise SENT.
         */
        fun fromRaw(raw: String, outgoing: Boolean = false): MessageDeliveryStatus {
            return when (raw.uppercase()) {
                SENDING.name -> SENDING
                SENT.name -> SENT
                DELIVERED.name -> DELIVERED
                READ.name -> READ
                FAILED.name -> FAILED
                else -> if (outgoing) READ else SENT
            }
        }

        /**
         * FAILED ranks lowest at 0 and READ highest at 4.
         */
        fun rank(status: MessageDeliveryStatus): Int = when (status) {
            FAILED -> 0
            SENDING -> 1
            SENT -> 2
            DELIVERED -> 3
            READ -> 4
        }
    }
}
