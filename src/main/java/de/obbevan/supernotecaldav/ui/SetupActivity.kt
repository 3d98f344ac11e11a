/*
 * Builds the account setup screen. onCreate inflates the layout, looks up the form widgets and
 * passes them, with both radio groups and their mapping tables, to a SetupFormController. Button
 * clicks and radio changes go straight to controller extension functions, so this activity holds
 * no validation or network code. A coroutine loads stored account defaults and fills in the server
 * URL and username only where nothing was typed yet. onDestroy clears the password field.
 */
package de.obbevan.supernotecaldav.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import de.obbevan.supernotecaldav.R
import kotlinx.coroutines.launch
import unnamed.AccountDefaults
import unnamed.ActivityHolder
import unnamed.CalendarMapping
import unnamed.RadioOptions
import unnamed.SetupFormController
import unnamed.SetupState
import unnamed.SetupViews
import unnamed.onEventMappingSelected
import unnamed.onTaskMappingSelected
import unnamed.repairAccount
import unnamed.saveAccount
import unnamed.testConnection
import kotlinx.coroutines.Job

class SetupActivity : ActivityHolder(){

    lateinit var serverUrl: EditText
    lateinit var username: EditText
    lateinit var password: EditText
    private lateinit var testConnection: Button
    private lateinit var saveAccount: Button
    lateinit var eventGroup: RadioGroup
    lateinit var taskGroup: RadioGroup
    private lateinit var progressContainer: View
    lateinit var message: TextView

    /**
     * The same map instance goes into RadioOptions in onCreate. linkedMapOf keeps its entries in
     * insertion order.
     */
    @JvmField val eventMappings = linkedMapOf<Int, CalendarMapping>()
    @JvmField val taskMappings = linkedMapOf<Int, CalendarMapping>()

    lateinit var setupController: SetupFormController
    var accountDefaults: AccountDefaults? = null
    var setupState: SetupState? = null
    @JvmField var progressJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup)

        serverUrl = findViewById(R.id.serverUrlField)!!
        username = findViewById(R.id.usernameField)!!
        password = findViewById(R.id.passwordField)!!
        testConnection = findViewById(R.id.testConnectionButton)!!
        saveAccount = findViewById(R.id.saveAccountButton)!!
        eventGroup = findViewById(R.id.eventGroup)!!
        taskGroup = findViewById(R.id.taskGroup)!!
        progressContainer = findViewById(R.id.progressContainer)!!
        message = findViewById(R.id.messageView)!!
        val progressBar: ProgressBar = findViewById(R.id.progressBar)!!

        // The controller is built before any listener is attached and before the prefill coroutine
        // starts, because both of them read setupController.
        setupController = SetupFormController(
            this,
            SetupViews(
                passwordField = password,
                messageView = message,
                progressBar = progressBar,
                testConnectionButton = testConnection,
                saveAccountButton = saveAccount
            ),
            RadioOptions(
                eventMappings = eventMappings,
                eventGroup = eventGroup,
                taskMappings = taskMappings,
                taskGroup = taskGroup
            )
        )

        testConnection.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                setupController.testConnection()
            }
        })

        findViewById<Button>(R.id.repairAccountButton)!!.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                setupController.repairAccount()
            }
        })

        saveAccount.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                setupController.saveAccount()
            }
        })
        // The checked id becomes a boolean that is true only for the primary radio. Any other
        // button, or -1 when the group is cleared, counts as not primary.
        eventGroup.setOnCheckedChangeListener { _, checkedId ->
            setupController.onEventMappingSelected(checkedId == R.id.eventPrimaryRadio)
        }
        taskGroup.setOnCheckedChangeListener { _, checkedId ->
            setupController.onTaskMappingSelected(checkedId == R.id.taskPrimaryRadio)
        }

        // Prefill empty fields with the stored account defaults
        scope.launch {
            // The coroutine can finish after the user has started typing, so the blank checks
            // below keep what the user entered. A null result leaves both fields unchanged.
            accountDefaults = holder().setupController.login()
            accountDefaults?.let { defaults ->
                if (serverUrl.text.isNullOrBlank()) {
                    serverUrl.setText(defaults.serverUrl)
                }
                if (username.text.isNullOrBlank()) {
                    username.setText(defaults.username)
                }
            }
        }
    }

    override fun onDestroy() {
        // Do not keep the entered password around after the screen is gone
        if (::password.isInitialized) {
            password.text?.clear()
        }
        super.onDestroy()
    }
}
