/*
 * A SubjectWrapper over Any that publishes through the default serialized PublishProcessor.
 */
package ru.jalvaza.smm.domain

class ObjectSubject : SubjectWrapper<Any>()
