/*
 * Serves an image by id at /jckj/client/images/{id}.png by handing the servlet response straight
 * to ImageClient, which writes the bytes itself. The handler returns void, so the response gets no
 * body of its own.
 */
package com.garralin.sso.api.controller;

import com.garralin.sso.client.client.ImageClient;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "图片相关接口")
@RestController
@RequestMapping("/jckj/client/images")
public class ClientImageController {
	@Autowired
	private ImageClient imageClient;

	@ApiOperation(value = "获取图片")
	@RequestMapping(value = "/{id}.png", method = RequestMethod.GET)
	public void findOneImage(HttpServletRequest request, HttpServletResponse response,
			@ApiParam("图片ID") @PathVariable("id") String id) throws Exception {
		// Only the response and the path id are passed on. The request is unused, and any
		// exception from the client propagates out of the handler.
		imageClient.findOneImage(response, id);
	}

}
